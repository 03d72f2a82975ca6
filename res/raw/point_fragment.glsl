precision mediump float;

void main() {
    gl_FragColor = vec4(0.30, 0.69, 0.98, 1.0);
}
