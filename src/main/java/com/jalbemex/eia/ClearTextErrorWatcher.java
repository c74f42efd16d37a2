package com.jalbemex.eia;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the error on the message text's layout once the text changes.
 */
class ClearTextErrorWatcher implements TextWatcher {
	final SaveMessageListener owner;

	ClearTextErrorWatcher(final SaveMessageListener owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		owner.textLayout.setError(null);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
