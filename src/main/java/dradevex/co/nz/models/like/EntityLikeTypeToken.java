/*
 * Subclasses TypeToken so Gson can recover the full ArrayList of EntityLike type at runtime.
 */
package dradevex.co.nz.models.like;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class EntityLikeTypeToken  extends TypeToken<ArrayList<EntityLike>>{
};
