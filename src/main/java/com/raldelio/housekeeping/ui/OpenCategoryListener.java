package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenCategoryListener implements View.OnClickListener {
    final Z05_PlaceOrderActivity o;

    OpenCategoryListener(Z05_PlaceOrderActivity src) {
        this.o = src;
    }

    public void onClick(View v) {
        Intent intent = new Intent(this.o.activity, Z13_CategoryActivity.class);
        // The current typeId goes out as "tid"; request code 13 brings the result back here.
        intent.putExtra("tid", this.o.typeId);
        this.o.startActivityForResult(intent, 13);
    }
}
