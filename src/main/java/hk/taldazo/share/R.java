package hk.taldazo.share;

public final class R {

}
