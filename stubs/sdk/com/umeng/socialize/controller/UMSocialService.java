/* Stand-in for Umeng social's sharing service (no registry serves it; sharing is not rebuilt): the app only holds one. */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
