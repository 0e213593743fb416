package hk.taldazo.http;

public final class R {

}
