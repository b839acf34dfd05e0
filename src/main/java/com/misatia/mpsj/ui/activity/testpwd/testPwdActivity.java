/*
 * Standalone test screen for a PasswordView: once input is complete it shows the entered password
 * in a short toast, and tapping the view's cancel image shows a fixed toast.
 */
package com.misatia.mpsj.ui.activity.testpwd;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.misatia.mpsj.R;
import com.misatia.mpsj.listener.OnPasswordInputFinish;
import com.misatia.mpsj.view.PasswordView;

public class testPwdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testpwd);
        // Declared final so the anonymous listener below can read the password from it when input
        // finishes.
        final PasswordView pwdView = (PasswordView) findViewById(R.id.pwd_view);

        pwdView.setOnFinishInput(new OnPasswordInputFinish() {

            @Override
            public void inputFinish() {
                Toast.makeText(testPwdActivity.this, pwdView.getStrPassword(), Toast.LENGTH_SHORT).show();
            }
        });
        pwdView.getCancelImageView().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Toast.makeText(testPwdActivity.this, "Biu Biu Biu", Toast.LENGTH_SHORT).show();

            }
        });
    }

}
