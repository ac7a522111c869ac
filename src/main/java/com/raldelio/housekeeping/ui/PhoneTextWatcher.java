package com.raldelio.housekeeping.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed phone number clears the password typed for the old one.
 */
class PhoneTextWatcher implements TextWatcher {
   final Z02_UserLoginActivity o;

   PhoneTextWatcher(Z02_UserLoginActivity src) {
      this.o = src;
   }

   public void afterTextChanged(Editable s) {
      this.o.passwordInput.setText("");
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }
}
