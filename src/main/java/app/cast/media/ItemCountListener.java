/*
 * Callback that receives the new view type when it changes.
 */
package app.cast.media;

public interface ItemCountListener {

    void onViewTypeChanged(int viewType);
}
