// Working replacement for the bigkoo AlertView library: item click listener (o is the AlertView, -1 = cancel).
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
