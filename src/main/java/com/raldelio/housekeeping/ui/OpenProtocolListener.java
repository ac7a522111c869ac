/*
 * Click handler that opens the protocol screen from the register screen, which is not finished
 * here.
 */
package com.raldelio.housekeeping.ui;

import android.content.Intent;
import android.view.View;

class OpenProtocolListener implements View.OnClickListener {
   final Z03_UserRegisterActivity o;

   OpenProtocolListener(Z03_UserRegisterActivity src) {
      this.o = src;
   }

   public void onClick(View v) {
      Intent intent = new Intent(this.o.activity, Z11_ProtocolActivity.class);
      this.o.startActivity(intent);
   }
}
