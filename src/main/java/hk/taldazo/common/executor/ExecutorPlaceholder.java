/*
 * Empty package-private class with no members.
 */
package hk.taldazo.common.executor;

class ExecutorPlaceholder {
}
