/*
 * An empty package-private class that declares no fields, methods or constructors.
 */
package dradevex.co.nz.activities;

class SplashScreenPlaceholder {}
