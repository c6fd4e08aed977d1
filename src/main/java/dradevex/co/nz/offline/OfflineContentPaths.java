/*
 * Holds relative folder paths under one offline_content directory, one for each kind of cached
 * content plus one for failed requests. Each is joined with the platform separator, for example
 * offline_content/images on Android.
 */
package dradevex.co.nz.offline;

import java.io.File;

public class OfflineContentPaths {
    /**
     * Index values 0 through 3. The fields are not final, unlike the path constants below.
     */
    public static int FIRST_INDEX = 0;
    public static int SECOND_INDEX = 1;
    public static int THIRD_INDEX = 2;
    public static int FOURTH_INDEX = 3;

    public static final String IMAGES_PATH = "offline_content" + File.separator + "images";
    public static final String ORGANIZATION_PATH = "offline_content" + File.separator + "organization";
    public static final String EXHIBIT_PATH = "offline_content" + File.separator + "exhibit";
    public static final String STORY_PATH = "offline_content" + File.separator + "story";
    public static final String AUDIO_PATH = "offline_content" + File.separator + "audio";
    public static final String URLS_PATH = "offline_content" + File.separator + "urls";
    public static final String VIDEO_PATH = "offline_content" + File.separator + "video";

    /**
     * Kept beside the content folders under the same offline_content root.
     */
    public static final String FAILED_REQUESTS_PATH = "offline_content" + File.separator + "failed_requests";
}
