package dradevex.co.nz.auth;

/**
 * Host of the module gallery fragment.
 */
public interface ModuleGalleryHost {

    void onIdentified();

}
