package com.mirilor.livewallpaper.reflections.hd.classes;

import android.opengl.GLES20;

import com.mirilor.commons.Commons;

/**
 * The two offscreen targets that the reflection passes draw into: target 0 renders into texture
 * Commons.Mytextures[2], target 1 into Commons.Mytextures[3].
 */
public class FrameBufferC {

	public static void RenderToTexC0(int width, int height, int unit) {
		RenderToTex(0, 2, width, height, unit);
	}

	public static void RenderToTexC1(int width, int height, int unit) {
		RenderToTex(1, 3, width, height, unit);
	}

	/**
	 * Sizes texture tex, bound on texture unit unit, to width x height with no initial pixels and
	 * attaches it with a 16-bit depth renderbuffer to framebuffer target.
	 */
	private static void RenderToTex(int target, int tex, int width, int height, int unit) {
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + unit);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, Commons.Mytextures[tex]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
		GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGB, width, height, 0,
				GLES20.GL_RGB, GLES20.GL_UNSIGNED_SHORT_5_6_5, null);

		GLES20.glBindRenderbuffer(GLES20.GL_RENDERBUFFER, Commons.MyRenderBuffers[target]);
		GLES20.glRenderbufferStorage(GLES20.GL_RENDERBUFFER, GLES20.GL_DEPTH_COMPONENT16, width, height);

		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Commons.MyFrameBuffers[target]);
		GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
				GLES20.GL_TEXTURE_2D, Commons.Mytextures[tex], 0);
		GLES20.glFramebufferRenderbuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_DEPTH_ATTACHMENT,
				GLES20.GL_RENDERBUFFER, Commons.MyRenderBuffers[target]);
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
	}

	/**
	 * Sends drawing to framebuffer target, cleared first when clear is true.
	 */
	public static void drawToTexture(int target, boolean clear) {
		GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, Commons.MyFrameBuffers[target]);
		if (clear) {
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
		}
	}
}
