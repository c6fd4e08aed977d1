/*
 * Gson type token that captures ArrayList<ModuleComment>, so getType() yields the generic list
 * type that CommentsLoadListener deserializes comments into.
 */
package dradevex.co.nz.activities;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import dradevex.co.nz.models.module.ModuleComment;

class CommentListTypeToken extends TypeToken<ArrayList<ModuleComment>> {

    private final CommentsLoadListener loadListener;

    CommentListTypeToken(CommentsLoadListener loadListener) {
        this.loadListener = loadListener;
    }
}
