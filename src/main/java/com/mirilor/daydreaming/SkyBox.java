/*
 * Draws two kinds of mesh from the renderer's shared interleaved vertex buffer: a plainly textured
 * one with the simple program, and a lit, textured one with the flat-map program and per-level
 * material colours. Both methods bind a program and its attributes, build the model matrix from
 * the renderer's rotation plus a time-driven spin about Y, compose projection × view × model into
 * Commons.MVPMatrix, and draw the vertex range stored for the level. They write the shared static
 * matrices, so they must run one at a time on the GL thread.
 */
package com.mirilor.daydreaming;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

public class SkyBox {

    /**
     * TargetApi only silences lint for API 9; it adds no runtime version check. The tex argument
     * is a texture unit index passed to the sampler, not a texture name.
     */
    @TargetApi(9)
    public static void drawSkyBox(int lvl, int tex, float mAngle) {

        // Uptime wraps at about 90000 ms, so, for example, an mAngle of 0.004 gives one full
        // 360-degree turn per period.
        long time = (long) (SystemClock.uptimeMillis() % 89999.99d);
        float angleInDegrees = mAngle * time;

        // program selection
        GLES20.glUseProgram(MiriLorRenderer.SimpleProgramm);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit <tex>.
        GLES20.glUniform1i(MiriLorRenderer.UniSimpleTextureLoc, tex);
        // Only position and UV are enabled for this program.
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimplePosHandle);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSimpleTextHandle);

        // The int offsets read from the currently bound array buffer: position at byte 0 and UV at
        // 3 × 4 = 12, within the 40-byte stride.
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimplePosHandle, 3, GLES20.GL_FLOAT, false, Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, 0);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSimpleTextHandle, 2, GLES20.GL_FLOAT, false, Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, Commons.TRIANGLE_VERTICES_DATA_UV_OFFSET * Commons.FLOAT_SIZE_BYTES);
        // Alpha is fixed at 1 here, so this mesh is always drawn fully opaque.
        GLES20.glUniform1f(MiriLorRenderer.UniSimpleAlpha, 1.0f);

        //////////////////////////////////////////////
        Matrix.setIdentityM(Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MMatrix, 0, MiriLorRenderer.mRotMatrix, 0, Commons.MMatrix, 0);
        Matrix.rotateM(Commons.MMatrix, 0, angleInDegrees, 0, 1.0f, 0);
        ////////////////////////////////////////////
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);

        // The product is projection × view × model; only the MVP is sent, since this program takes
        // no model matrix.
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);

        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSimpleMVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);

        // The stored offset and length are divided by 10 to match the 10-float vertex stride, so a
        // stored 300 means vertex 30.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, MiriLorRenderer.objectAdresses[lvl][0] / 10, MiriLorRenderer.objectAdresses[lvl][1] / 10);
    }

    /**
     * Draws the level's mesh with the flat-map program on texture unit 2, adding specular colour
     * and fixed contrast, shininess and thickness values to the materials that Scene uploads.
     */
    public static void DrawFlatObj(int lvl, float mAngle) {

        long time = (long) (SystemClock.uptimeMillis() % 89999.99d);
        float angleInDegrees = mAngle * time;

        // program selection
        GLES20.glUseProgram(MiriLorRenderer.FlatMapProgramm);
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 2.
        GLES20.glUniform1i(MiriLorRenderer.UniFlatMapTextureLoc, 2);
        // Here normals and the trailing two-float attribute are used, not UV.
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrFlatMapPosHandle);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrFlatMapNorHandle);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrFlatMapMatIdHandle);

        // Offsets in bytes are 0 for position, 20 for the normal and 32 for the two-float
        // attribute.
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrFlatMapPosHandle, 3, GLES20.GL_FLOAT, false, Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, 0);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrFlatMapNorHandle, 3, GLES20.GL_FLOAT, false, Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, Commons.TRIANGLE_VERTICES_DATA_NOR_OFFSET * Commons.FLOAT_SIZE_BYTES);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrFlatMapMatIdHandle, 2, GLES20.GL_FLOAT, false, Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, 8 * Commons.FLOAT_SIZE_BYTES);

        GLES20.glUniform1f(MiriLorRenderer.UniFlatMapContrast, 0.1f);
        GLES20.glUniform1f(MiriLorRenderer.UniFlatMapmatShininess, 100f);
        GLES20.glUniform1f(MiriLorRenderer.UniFlatMapThickness, 1f);

        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapLightPos, 1, MiriLorRenderer.BLightPos, 0);
        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapEyePos, 1, MiriLorRenderer.EyePos, 0);

        // Each vec3 count is length / 3; a 9-float array, for example, uploads 3 colours.
        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapmatAmbientColor, MiriLorRenderer.objectsMaterials[lvl][0].length / 3, MiriLorRenderer.objectsMaterials[lvl][0], 0);
        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapmatDifusseColor, MiriLorRenderer.objectsMaterials[lvl][1].length / 3, MiriLorRenderer.objectsMaterials[lvl][1], 0);
        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapmatSpecularColor, MiriLorRenderer.objectsMaterials[lvl][2].length / 3, MiriLorRenderer.objectsMaterials[lvl][2], 0);

        GLES20.glUniform3fv(MiriLorRenderer.UniFlatMapAlpha, MiriLorRenderer.objectsMaterials[lvl][3].length / 3, MiriLorRenderer.objectsMaterials[lvl][3], 0);

        //////////////////////////////////////////////
        Matrix.setIdentityM(Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MMatrix, 0, MiriLorRenderer.mRotMatrix, 0, Commons.MMatrix, 0);
        Matrix.rotateM(Commons.MMatrix, 0, angleInDegrees, 0, 1.0f, 0);
        ////////////////////////////////////////////
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);

        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);

        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniFlatMapMMMatrixHandle, 1, false, Commons.MMatrix, 0);

        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniFlatMapMVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);

        // normalMatrix is not computed here, so the shader receives whatever was last written into
        // Commons.normalMatrix.
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniFlatMapMNmatrixHandle, 1, false, Commons.normalMatrix, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, MiriLorRenderer.objectAdresses[lvl][0] / 10, MiriLorRenderer.objectAdresses[lvl][1] / 10);
    }
}
