package com.welnetix.p2p;

public final class R {}
