package com.cydanex.aroundme.utility;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reports a tap on a RecyclerView's row with its adapter position. It takes over each row's click
 * listener as the row is attached; a child view with its own click listener keeps it.
 */
public class RecyclerItemClickListener implements RecyclerView.OnChildAttachStateChangeListener {
    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public RecyclerItemClickListener(RecyclerView recyclerView, OnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        // Registers itself, so callers need not keep the instance.
        recyclerView.addOnChildAttachStateChangeListener(this);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        // Set on every attach, so it replaces any listener on the row view itself.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = recyclerView.getChildAdapterPosition(v);
                // A row that is being removed, or not yet laid out, has NO_POSITION. Taps on it
                // are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
