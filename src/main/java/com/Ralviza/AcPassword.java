/*
 * Asks for a password and checks it against the one passed in the "password" intent extra. A match
 * sets StreamData.isSuccessPassword to 2 and finishes with RESULT_OK. A mismatch shows a toast and
 * keeps the screen open. Cancel finishes with RESULT_CANCELED, and the back key is swallowed, so
 * the two buttons are the only way out.
 */
package com.Ralviza;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AcPassword extends Activity{
	private EditText txtPassword;
	private Button btnOK,btnCancel;
	private String password;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_password);
		// If the extra is absent, password is null and equals never matches, so OK can never
		// succeed.
		password=getIntent().getStringExtra("password");

		txtPassword=(EditText)findViewById(R.id.txtPassword);
		btnOK=(Button)findViewById(R.id.btnOK);
        btnCancel=(Button)findViewById(R.id.btnCancel);
        
        // Each button gets its own OnClick instance, which branches on the view id.
        btnOK.setOnClickListener(new OnClick());
        btnCancel.setOnClickListener(new OnClick());
	}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Returning true reports the back key as handled, so it never reaches the default handling
		// that would close the screen.
		boolean result=true;
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			// back key is consumed
		}
		else
		{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	class OnClick implements View.OnClickListener
	{

		public void onClick(View v) {
			switch(v.getId())
			{
			case R.id.btnOK:
				String tempword=txtPassword.getEditableText().toString();
				if(tempword.equals(password))
				{
					// Success is recorded as the value 2 in the shared static field before the
					// result is set.
					StreamData.isSuccessPassword=2;
					AcPassword.this.setResult(RESULT_OK);
					AcPassword.this.finish();
				}
				else
					Toast.makeText(AcPassword.this, R.string.password_error,Toast.LENGTH_SHORT).show();
				
				break;
			case R.id.btnCancel:
				AcPassword.this.setResult(RESULT_CANCELED);
				AcPassword.this.finish();
				break;
			}
		}
		
	}
}
