/*
 * Callback that reports one boolean state change.
 */
package cn.veltelio;

public interface BoolCallback {
    void onStateChanged(boolean state);
}
