package hk.taldazo.common.http;

/**
 * Empty implementation of com.b.a.i, held by HttpRequester as noCacheStrategy.
 */
final class NoCacheStrategy implements com.b.a.i {
}
