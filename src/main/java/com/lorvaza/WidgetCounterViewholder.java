package com.lorvaza;

/**
 * A card that shows how many BlankWidgets are placed.
 */
public class WidgetCounterViewholder extends CardViewholder {

    public WidgetCounterViewholder(String id, int counter) {
        // The count is fixed at construction; showing a new count needs a new card.
        super(id, String.valueOf(counter), null);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_counter;
    }
}
