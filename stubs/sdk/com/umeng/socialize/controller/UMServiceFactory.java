/* Stand-in for Umeng social's service factory (no registry serves it; sharing is not rebuilt). */
package com.umeng.socialize.controller;

public class UMServiceFactory {

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService() {
		};
	}
}
