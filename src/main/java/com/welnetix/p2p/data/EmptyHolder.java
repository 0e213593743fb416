/*
 * Package-private class with no fields or methods.
 */
package com.welnetix.p2p.data;

class EmptyHolder {
}
