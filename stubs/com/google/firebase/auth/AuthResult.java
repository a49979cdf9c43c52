package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's sign-in result; the app reads nothing of it.
 */
public class AuthResult {
}
