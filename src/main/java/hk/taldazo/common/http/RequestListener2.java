/*
 * An interface that declares no methods.
 */
package hk.taldazo.common.http;

public interface RequestListener2 {
}
