package r9;

/** Stand-in: the placeholder DRM (DummyExoMediaDrm) under an obfuscated name. */
public class m_2 implements o_2 {
    public m_2() {
    }
}
