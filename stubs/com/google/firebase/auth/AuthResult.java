// Stand-in for Firebase Authentication's AuthResult (not served here; no sign-in ever succeeds).
package com.google.firebase.auth;

public interface AuthResult {
}
