package com.branetix.extramessage.network;

/**
 * Pushes the local profile to the account after a sign-in: the same update as
 * UpdateUserInfoRequest.
 */
public class UpdateProfileRequest extends UpdateUserInfoRequest {

    public UpdateProfileRequest(String token) {
        super(token);
    }
}
