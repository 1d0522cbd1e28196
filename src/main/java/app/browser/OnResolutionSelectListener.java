/*
 * Callback that receives the row position a user picked from a resolution list.
 */
package app.browser;

public interface OnResolutionSelectListener {

    void onResolutionSelected(int position);

}
