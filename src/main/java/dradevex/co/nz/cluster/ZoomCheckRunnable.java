/*
 * Sets the renderer's zoomedIn flag from the map camera: true at zoom 19 or more, false below.
 * StoryClusterRenderer posts it to the main thread.
 */
package dradevex.co.nz.cluster;

/**
 * Check current zoom and assign result to renderer
 */
class ZoomCheckRunnable implements Runnable {
    final StoryClusterRenderer renderer;

    ZoomCheckRunnable(StoryClusterRenderer renderer){
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if(renderer.map.getCameraPosition().zoom >= 19){
            renderer.zoomedIn = true;
        }else{
            renderer.zoomedIn = false;
        }
    }
}
