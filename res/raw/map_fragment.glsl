precision mediump float;
uniform sampler2D sTexture;
varying vec2 vCoordinate;
varying vec4 vColor;

// Textured quads leave aColor disabled, so it reads (0,0,0,1); coloured lines pass their colour.
void main() {
    if (vColor.r + vColor.g + vColor.b > 0.0) {
        gl_FragColor = vColor;
    } else {
        gl_FragColor = texture2D(sTexture, vCoordinate);
    }
}
