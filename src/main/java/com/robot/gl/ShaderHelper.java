/*
 * Builds a linked OpenGL ES 2.0 program from two raw resources that hold vertex and fragment
 * shader source. createProgram turns both resources into text through readStream, compiles each
 * one through compileShader, attaches both to a new program and links it. Every failure path
 * deletes the GL objects made so far and returns 0, so callers test for 0 instead of catching
 * exceptions. All GL calls need a current GLES20 context on the calling thread.
 */
package com.robot.gl;

import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import static android.opengl.GLES20.*;

public class ShaderHelper {
    private final static String TAG = ShaderHelper.class.getSimpleName();

    private ShaderHelper() {
        // Not instantiable
    }

    /**
     * Both resources are read before any GL call, so a bad resource id throws before any GL object
     * exists.
     */
    public static int createProgram(final Resources res, final int vshaderResId, final int fshaderResId) {

        final String vertexString = readStream(res.openRawResource(vshaderResId));
        final String fragmentString = readStream(res.openRawResource(fshaderResId));
        int programObeject = 0;
        int vertexShader = 0;
        int fragShader = 0;
        int[] linked = new int[1];
        // The vertex shader is compiled first; if it fails nothing else has been created yet, so 0
        // is returned with no cleanup.
        vertexShader = compileShader(GL_VERTEX_SHADER, vertexString);
        if (vertexShader == 0) {
            return programObeject;
        }

        fragShader = compileShader(GL_FRAGMENT_SHADER, fragmentString);

        // At this point only the vertex shader exists, so it is the only object deleted before
        // returning 0.
        if (fragShader == 0) {
            glDeleteShader(vertexShader);
            return programObeject;
        }

        programObeject = glCreateProgram();

        if (programObeject == 0) {
            glDeleteShader(vertexShader);
            glDeleteShader(fragShader);
            return programObeject;
        }
        glAttachShader(programObeject, vertexShader);

        checkGLError("Attach Vertex Shader");
        glAttachShader(programObeject, fragShader);
        checkGLError("Attach Fragment Shader");

        glLinkProgram(programObeject);
        // linked[0] receives GL_LINK_STATUS; anything other than GL_TRUE is treated as a failed
        // link.
        glGetProgramiv(programObeject, GL_LINK_STATUS, linked, 0);
        // The linked program keeps what it needs; the shader objects go with it.
        glDeleteShader(vertexShader);
        glDeleteShader(fragShader);
        if (linked[0] != GL_TRUE) {
            // The info log is read before glDeleteProgram because the log belongs to the program
            // object and is gone once it is deleted.
            RobotLog.logError(TAG, "Could not link program:" + glGetProgramInfoLog(programObeject));
            glDeleteProgram(programObeject);
            programObeject = 0;
        }

        return programObeject;
    }


    /**
     * Returns a compiled shader handle, or 0 in two cases: glCreateShader itself returned 0, or
     * compilation failed. In the second case the shader type and its info log are logged and the
     * shader is deleted, so no handle is left behind.
     */
    private static int compileShader(final int type, final String shaderCode) {
        final int shaderHandle = glCreateShader(type);

        if (shaderHandle != 0) {
            // Pass in the shader source.
            glShaderSource(shaderHandle, shaderCode);

            // Compile the shader.
            glCompileShader(shaderHandle);
            int[] compiled = new int[1];
            glGetShaderiv(shaderHandle, GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                RobotLog.logError(TAG, "Could not compile shader:" + type);
                RobotLog.logError(TAG, "GLES20 Error:" + glGetShaderInfoLog(shaderHandle));
                glDeleteShader(shaderHandle);
                return 0;
            }
        }


        return shaderHandle;
    }

    /**
     * Reads the stream line by line and ends each line with "\n", so non-empty input always comes
     * back with a trailing newline. For example, the lines "a" and "b" give "a\nb\n". On a read
     * error it returns what was gathered so far. InputStreamReader decodes with the platform
     * default charset.
     */
    private static String readStream(InputStream is) {
        InputStreamReader is_reader = null;
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder("");
        try {
            is_reader = new InputStreamReader(is);
            reader = new BufferedReader(is_reader);
            String line = "";
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            RobotLog.logException("readStringFromInputStream : ", e);
        } finally {
            try {
                if (null != is_reader) {
                    is_reader.close();
                }
                if (reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                RobotLog.logException("readStringFromInputStream close : ", e);
            }
        }

        return sb.toString();
    }

    private static void checkGLError(String op) {
        RobotLog.logError(TAG, "checkGLError : " + op);
    }
}
