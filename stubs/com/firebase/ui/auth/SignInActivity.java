// Stand-in for FirebaseUI Auth: a sign-in screen that asks only for a name.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/**
 * OK with a name signs in as that name (uid "uid-" + name, no photo) and finishes with RESULT_OK.
 * OK with an empty name, or back, finishes with RESULT_CANCELED.
 */
public class SignInActivity extends Activity implements View.OnClickListener {
    public static final int NAME_FIELD = 1;
    public static final int OK_BUTTON = 2;
    static final String EXTRA_THEME = "theme";

    private EditText nameField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = getIntent().getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameField = new EditText(this);
        nameField.setId(NAME_FIELD);
        nameField.setHint("Name");
        layout.addView(nameField);
        Button okButton = new Button(this);
        okButton.setId(OK_BUTTON);
        okButton.setText(android.R.string.ok);
        okButton.setOnClickListener(this);
        layout.addView(okButton);
        setContentView(layout);
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View view) {
        String name = nameField.getText().toString().trim();
        if (name.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-" + name, name, null));
            setResult(RESULT_OK);
        }
        finish();
    }
}
