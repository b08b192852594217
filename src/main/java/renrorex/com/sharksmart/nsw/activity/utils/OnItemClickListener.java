/*
 * Callback that reports a clicked item only by its position.
 */
package renrorex.com.sharksmart.nsw.activity.utils;

public interface OnItemClickListener {
    void onItemClicked(int position);
}
