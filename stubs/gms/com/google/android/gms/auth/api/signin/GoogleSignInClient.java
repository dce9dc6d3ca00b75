// Stand-in for Google Sign-In's GoogleSignInClient. No sign-in service runs here: signing out
// completes at once, and the sign-in intent is answered by whoever handles its action (a test
// delivers the result, with the ID token in GoogleSignIn.EXTRA_ID_TOKEN).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
  public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

  private final GoogleSignInOptions options;

  GoogleSignInClient(GoogleSignInOptions options) {
    this.options = options;
  }

  public Task<Void> signOut() {
    return Task.forResult(null);
  }

  public Intent getSignInIntent() {
    return new Intent(ACTION_SIGN_IN).putExtra("server_client_id", options.serverClientId);
  }
}
