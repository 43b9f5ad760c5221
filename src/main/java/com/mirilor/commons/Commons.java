/*
 * Holds the rendering state that the draw routines share: 4×4 matrix arrays, arrays of GL object
 * names, vertex-layout sizes and shader-program building. Each GlGen method deletes the names left
 * by its previous call before generating a new set. createProgram compiles both shaders through
 * loadShader and links them, returning 0 on any failure. Everything is static, so every caller
 * reads and writes the same arrays, and any call that touches GL must run on the thread that owns
 * the current GL context.
 */
package com.mirilor.commons;

import static android.opengl.GLES20.*;

import android.util.Log;

public class Commons {

    public static int framerate;
    /**
     * Each matrix is a 4×4 stored as 16 floats in the column-major order android.opengl.Matrix
     * uses; they are shared scratch space, so a draw call that rebuilds one overwrites what the
     * previous caller left there.
     */
    public static float[] mProjMatrix = new float[16];
    public static float[] mProjMatrixInverse = new float[16]; // Hold the inverse projection matrix.
    public static float[] EyeSpaceMatrix = new float[16]; // Hold eyespace matrix.
    public static float[] mVMatrix = new float[16];
    public static float[] MVPMatrix = new float[16];
    public static float[] MMatrix = new float[16];
    public static float[] normalMatrix = new float[16]; // Hold normalmatrix.
    public static float[] mRotXMatrix = new float[16];
    public static float[] mRotYMatrix = new float[16];
    /**
     * These arrays are filled by the GlGen methods below; each stays null until its first call and
     * is replaced whole on every later call.
     */
    public static int[] Mytextures;
    public static int[] MyTextTextures;
    public static int[] MyFrameBuffers;
    public static int[] MyBuffers;
    public static int[] MyRenderBuffers;
    public static String TAG = "AlbumCoverWallpaper";

    /**
     * Deletes every texture name from a previous call, then allocates a fresh array of count
     * names; count 0 leaves an empty array, and any index kept into the old array now refers to a
     * deleted name.
     */
    public static void GlGenTex(int count) {

        if (Commons.Mytextures != null) {
            glDeleteTextures(Commons.Mytextures.length, Commons.Mytextures, 0);
        }

        Commons.Mytextures = new int[count];
        glGenTextures(count, Commons.Mytextures, 0);
    }

    public static void GlGenBuff(int count) {

        if (Commons.MyBuffers != null) {
            glDeleteBuffers(Commons.MyBuffers.length, Commons.MyBuffers, 0);
        }

        Commons.MyBuffers = new int[count];
        glGenBuffers(count, Commons.MyBuffers, 0);
    }

    /**
     * Same delete-then-regenerate cycle as GlGenTex, here for framebuffers and below for
     * renderbuffers.
     */
    public static void GlGenFrameBuff(int count) {

        if (Commons.MyFrameBuffers != null) {
            glDeleteFramebuffers(Commons.MyFrameBuffers.length, Commons.MyFrameBuffers, 0);
        }

        Commons.MyFrameBuffers = new int[count];
        glGenFramebuffers(count, Commons.MyFrameBuffers, 0);
    }

    public static void GlGenRenderBuff(int count) {

        if (Commons.MyRenderBuffers != null) {
            glDeleteRenderbuffers(Commons.MyRenderBuffers.length, Commons.MyRenderBuffers, 0);
        }

        Commons.MyRenderBuffers = new int[count];
        glGenRenderbuffers(count, Commons.MyRenderBuffers, 0);
    }

    public static final int FLOAT_SIZE_BYTES = 4;

    public static final int SHORT_SIZE_BYTES = 2;

    /**
     * Strides are bytes per interleaved vertex: 9 floats × 4 bytes = 36, and the 10-float layout
     * below gives 40.
     */
    public static final int XYZ_UV_NOR_GR_DATA_STRIDE_BYTES = 9 * FLOAT_SIZE_BYTES;

    public static final int XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES = 10 * FLOAT_SIZE_BYTES;

    // position(3), UV(2) = 5
    public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 5 * FLOAT_SIZE_BYTES;

    public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES_NOR = 8 * FLOAT_SIZE_BYTES;

    public static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES_PLUS_ONE = 6 * FLOAT_SIZE_BYTES;

    /**
     * These offsets count floats, not bytes, so callers multiply them by FLOAT_SIZE_BYTES: the UV
     * offset 3 becomes 12 bytes and the normal offset 5 becomes 20.
     */
    public static final int TRIANGLE_VERTICES_DATA_POS_OFFSET = 0;

    public static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 3;

    public static final int TRIANGLE_VERTICES_DATA_NOR_OFFSET = 5;

    public static final int TRIANGLE_VERTICES_DATA_SKIN_OFFSET = 8;

    public static final int TRIANGLE_INDICES_DATA_STRIDE_BYTES = 1 * SHORT_SIZE_BYTES;

    public static final int POINTS_VERTICES_DATA_STRIDE_BYTES = 3 * FLOAT_SIZE_BYTES;

    /**
     * Returns a compiled shader name, or 0 if creation or compilation fails; on a compile failure
     * the source and the driver log go to Log.e and the shader is deleted.
     */
    private static int loadShader(int shaderType, String source) {
        int shader = glCreateShader(shaderType);
        if (shader != 0) {
            glShaderSource(shader, source);
            glCompileShader(shader);
            int[] compiled = new int[1];
            glGetShaderiv(shader, GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + " - " + source + ":");
                Log.e(TAG, glGetShaderInfoLog(shader));
                glDeleteShader(shader);
                shader = 0;
            }
        }
        return shader;
    }

    /**
     * Returns a linked program, or 0 when either shader fails or linking fails, so callers must
     * check for 0 before using it; when the fragment shader fails, the vertex shader already made
     * is deleted.
     */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GL_VERTEX_SHADER, vertexSource);
        if (vertexShader == 0) {
            return 0;
        }

        int pixelShader = loadShader(GL_FRAGMENT_SHADER, fragmentSource);
        if (pixelShader == 0) {
            glDeleteShader(vertexShader);
            return 0;
        }

        int program = glCreateProgram();
        if (program != 0) {
            glAttachShader(program, vertexShader);
            glAttachShader(program, pixelShader);
            glLinkProgram(program);
            int[] linkStatus = new int[1];
            glGetProgramiv(program, GL_LINK_STATUS, linkStatus, 0);
            if (linkStatus[0] != GL_TRUE) {
                Log.e(TAG, "Could not link program: ");
                Log.e(TAG, glGetProgramInfoLog(program));
                glDeleteProgram(program);
                program = 0;
            }
        }
        return program;
    }
}
