/*
 * Declares an empty package-private class with no members.
 */
package com.welnetix.p2p.ad;

class AdPlaceholder {
}
