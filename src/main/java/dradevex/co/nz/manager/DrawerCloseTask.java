/*
 * DrawerManager posts this to tell its drawer listener about a close first, and only then close
 * all drawers.
 */
package dradevex.co.nz.manager;

class DrawerCloseTask implements Runnable {

  final DrawerManager manager;

  DrawerCloseTask(DrawerManager manager) {
    this.manager = manager;
  }

  public void run() {
    manager.drawerListener.onDrawerClosed(manager.drawerLayout);
    manager.drawerLayout.closeDrawers();
  }

}
