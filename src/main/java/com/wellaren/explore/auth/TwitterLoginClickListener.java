package com.wellaren.explore.auth;

import lib.auth.SignInService;

final class TwitterLoginClickListener extends FacebookLoginClickListener {
	TwitterLoginClickListener(AuthLoginFragment loginFragment) {
		super(loginFragment, SignInService.TWITTER);
	}
}
