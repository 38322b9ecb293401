package com.appbrain.sdk;

public final class R {

	public static final class attr {
	}

	public static final class dimen {
	}

	public static final class id {
		public static final int none = 2131427342;
	}

	public static final class integer {
	}

	public static final class string {
	}

	public static final class style {
	}

	public static final class styleable {
	}
}
