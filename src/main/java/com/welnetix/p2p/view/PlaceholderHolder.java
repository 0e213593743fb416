/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.welnetix.p2p.view;

class PlaceholderHolder {
}
