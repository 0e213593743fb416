/*
 * An empty package-private class with only a no-argument constructor.
 */
package com.welnetix.p2p.data.contacts;

/**
 * 联系人Stub类
 */

class ContactsStub {

	ContactsStub() {

	}

}
