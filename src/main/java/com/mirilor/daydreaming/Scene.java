/*
 * Draws one level's mesh from the renderer's interleaved vertex buffer with the sphere-map program
 * and per-level material colours, spinning it about the Y axis by a time-driven angle; it rewrites
 * the shared Commons matrices.
 */
package com.mirilor.daydreaming;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

public class Scene {

    /**
     * The vertex range comes from objectAdresses[lvl], divided by 10 to match the 10-float vertex
     * stride, so a stored 300 starts at vertex 30; an array buffer holding that layout must
     * already be bound.
     */
    public static void DrawSphereObj2(int lvl, float mAngle) {
        // Uptime is wrapped into the range 0 to about 45000 ms, so, for example, an mAngle of
        // 0.008 reaches 360 degrees just as the period wraps, turning the mesh once per period.
        long time = (long) (SystemClock.uptimeMillis() % 44999.996d);
        float angleInDegrees = mAngle * time;

        // program selection
        GLES20.glUseProgram(MiriLorRenderer.Sphere2MapProgramm);
        // Tell the texture uniform sampler to use the texture bound to texture unit 3.
        GLES20.glUniform1i(MiriLorRenderer.UniSphere2MapTextureLoc, 3);

        // Only position, normal and the trailing two-float attribute are enabled; UV is left
        // unused by this program.
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSphere2MapPosHandle);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSphere2MapNorHandle);
        GLES20.glEnableVertexAttribArray(MiriLorRenderer.AtrSphere2MapMatIdHandle);

        // Within the 40-byte stride, position sits at byte 0, the normal at 5 × 4 = 20 and the
        // two-float attribute at 8 × 4 = 32.
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSphere2MapPosHandle, 3, GLES20.GL_FLOAT, false,
                Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, 0);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSphere2MapNorHandle, 3, GLES20.GL_FLOAT, false,
                Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, Commons.TRIANGLE_VERTICES_DATA_NOR_OFFSET * Commons.FLOAT_SIZE_BYTES);
        GLES20.glVertexAttribPointer(MiriLorRenderer.AtrSphere2MapMatIdHandle, 2, GLES20.GL_FLOAT, false,
                Commons.XYZ_UV_NOR_GR_DF_DATA_STRIDE_BYTES, 8 * Commons.FLOAT_SIZE_BYTES);

        GLES20.glUniform3fv(MiriLorRenderer.UniSphere2MapLightPos, 1, MiriLorRenderer.BLightPos, 0);
        GLES20.glUniform3fv(MiriLorRenderer.UniSphere2MapEyePos, 1, MiriLorRenderer.EyePos, 0);

        // The vec3 count is the array length / 3, so a 12-float material array uploads 4 colours
        // and any leftover floats are dropped.
        GLES20.glUniform3fv(MiriLorRenderer.UniSphere2MapmatAmbientColor, MiriLorRenderer.objectsMaterials[lvl][0].length / 3, MiriLorRenderer.objectsMaterials[lvl][0], 0);
        GLES20.glUniform3fv(MiriLorRenderer.UniSphere2MapmatDifusseColor, MiriLorRenderer.objectsMaterials[lvl][1].length / 3, MiriLorRenderer.objectsMaterials[lvl][1], 0);

        GLES20.glUniform3fv(MiriLorRenderer.UniSphere2MapAlpha, MiriLorRenderer.objectsMaterials[lvl][3].length / 3, MiriLorRenderer.objectsMaterials[lvl][3], 0);

        //////////////////////////////////////////////
        Matrix.setIdentityM(Commons.MMatrix, 0);
        Matrix.multiplyMM(Commons.MMatrix, 0, MiriLorRenderer.mRotMatrix, 0, Commons.MMatrix, 0);
        // The negative angle spins this mesh opposite to the meshes SkyBox draws.
        Matrix.rotateM(Commons.MMatrix, 0, -angleInDegrees, 0, 1.0f, 0);
        ////////////////////////////////////////////
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mVMatrix, 0, Commons.MMatrix, 0);

        // The product is projection × view × model; swapping the order would give a different,
        // wrong transform, since matrix products don't commute.
        Matrix.multiplyMM(Commons.MVPMatrix, 0, Commons.mProjMatrix, 0, Commons.MVPMatrix, 0);

        // The model matrix is sent separately from the MVP, so the shader can work in world space
        // for lighting.
        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSphere2MapMMMatrixHandle, 1, false, Commons.MMatrix, 0);

        GLES20.glUniformMatrix4fv(MiriLorRenderer.UniSphere2MapMVPMatrixHandle, 1, false, Commons.MVPMatrix, 0);

        // Draw the sphere 
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, MiriLorRenderer.objectAdresses[lvl][0] / 10, MiriLorRenderer.objectAdresses[lvl][1] / 10);
    }
}
