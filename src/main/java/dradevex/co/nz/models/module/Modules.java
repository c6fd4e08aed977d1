/*
 * Wraps a module list from the data JSON key and an _embed object, and filters that list for
 * display. getEpurModulesList keeps known types and lets location, cs, vote and comment through
 * even without blocks, while other types need a block list. The offline filter narrows to content
 * types and, when the application reports offline, checks video blocks individually. Both filters
 * walk mModules directly, so it must be non-null before either is called, and both return raw
 * ArrayLists of Module.
 */
package dradevex.co.nz.models.module;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import dradevex.co.nz.adapter.story.ModuleAdapter;
import dradevex.co.nz.manager.ApplicationManager;
import dradevex.co.nz.models.RequestEmbed;
import dradevex.co.nz.models.entity.Entity;

public class Modules {
    @SerializedName("_embed")
    private RequestEmbed mEmbed;

    public ArrayList<Module> getModulesList() {
        return mModules;
    }

    @SerializedName("data")
    ArrayList<Module> mModules;

    public Modules() {
    }

    /**
     * For example, with known modules text (blocks null), vote (blocks null) and image (blocks
     * present), the result is [vote, image]: vote passes by type alone, and text is dropped for
     * lacking blocks.
     */
    public ArrayList getEpurModulesList(Entity entity) {
        ArrayList moduleList = new ArrayList();
        for (Module module : mModules) {
            if (ModuleAdapter.isKnownType(module.getType())) {
                // The parent is set before the type test, so known modules that end up dropped
                // still carry the entity.
                module.setParent(entity);
                if(module.getType().equals("location")
                        || module.getType().equals("cs")
                        || module.getType().equals("vote")
                        || module.getType().equals("comment"))
                {
                    moduleList.add(module);
                }else {
                    if (module.getBlocks() != null) {
                        moduleList.add(module);
                    }
                }
            }
        }
        return moduleList;

    }

    /**
     * Offline variant: only text, price, audio, image, link and video modules with blocks are
     * kept. Other known types still get their parent set but are left out.
     */
    public ArrayList getOfflineEpurModulesList(Entity entity, Context context) {
        ArrayList moduleList = new ArrayList();
        // Casts the application object to ApplicationManager, which supplies the offline flag
        // checked for video modules.
        ApplicationManager mAppManager = ((ApplicationManager) context.getApplicationContext());

        for (Module module : mModules) {
            if (ModuleAdapter.isKnownType(module.getType())) {
                module.setParent(entity);
                if(module.getType().equals("text")
                        || (module.getType().equals("price"))
                        || (module.getType().equals("audio"))
                        || (module.getType().equals("image"))
                        || (module.getType().equals("link"))
                        || (module.getType().equals("video"))    )
                {
               // Only uploaded videos are kept in this mode
               if (module.getType().equals("video") && mAppManager.isOffline()) {
                    // A null block list is treated as empty, so while offline a video module
                    // without blocks is never added.
                    List<ModuleBlock> videoList = module.getBlocks() != null ? module.getBlocks() : new ArrayList<ModuleBlock>();
                    for (ModuleBlock videoObject : videoList) {
                        // Breaking after the first upload block keeps the module from being added
                        // more than once when several blocks qualify.
                        if (videoObject.getVideoType().equals("upload")) {
                            moduleList.add(module);
                            break;
                        }
                    }
                } else if (module.getBlocks() != null) {
                    // Non-video types, and video modules while online, are kept only when their
                    // block list is non-null.
                    moduleList.add(module);
                }
                }
            }
        }
        return moduleList;

    }

    /**
     * Returns mEmbed as is, which is null when the JSON had no _embed key.
     */
    public RequestEmbed getEmbed() {
        return  this.mEmbed != null ? mEmbed : null;
    }
}
