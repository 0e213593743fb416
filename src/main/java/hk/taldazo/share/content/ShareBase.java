package hk.taldazo.share.content;

/**
 * Empty common base type for share dispatchers.
 */
public abstract class ShareBase {
}
