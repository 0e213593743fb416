/*
 * Declares an empty package-private class that has no members at all.
 */
package com.welnetix.p2p.adapter;

class ContactsPlaceholder {
}
