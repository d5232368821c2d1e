/*
 * Holds a single public string constant, with no methods and no state; callers read LOGO_DATA
 * directly through the class.
 */
package com.dradara.measurement.handlers.chart.pdf;

/**
 * Has no instance members, so there is no need to construct it; everything is reached through the
 * static field.
 */
public class LogoHolder {

    /**
     * Built only from concatenated literals, so it is a compile-time constant that the Java
     * compiler copies into every class that reads it; after changing the text, recompile those
     * classes too or they keep the old value. Each piece except the last ends in a newline, so the
     * value contains embedded line breaks that any reader receives as part of the string. The text
     * has to be kept character for character, since any edit changes what readers get.
     */
    public static final String LOGO_DATA = "R0lGODlhcgBOAOeIAABFfQ1HfhNIfxhKgB9NgSFOgSRPgiZQgylRgytThC5UhTJXhjRYhzZZiDdZ\n"
            + "iDdaiDhaiTpbiT1dij9ei0JgjERijUVjjUpmkEtnkEtokE1okU9qklBqklBrklRtlFVulVpyl1xz\n"
            + "mF10mF92mWB3mmN4m2R5m2R5nGV6nG2AoW+CoXKFo3OFpHWGpHWGpXSHpHWHpXaIpXuMqH2Oqn6O\n"
            + "qYKRrIWUroaVroyaso2aso2bso6bs5OgtpOgt5aiuJejuZmlup2pvJ+qvqKtv6SvwaWvwaexwqiy\n"
            + "w6y1xq+4x7S8y7a+zLjAzrnAzrzE0L3F0cDG08LJ1MPJ1cXL1sjN2MnP2crP2srQ2s/U3dHW39LW\n"
            + "39PX4NTZ4dXZ4dba4tnd5Nrd5Nre5dvf5tzg5t/i6ODj6eLl6+Pl6uPm6+Tm6+Tn7Ofp7ufq7unq\n"
            + "7+jr7+vt8Ovt8e3u8u3v8u3v8+7v8u7w8+/x9PLz9fLz9vT09/T19/T1+PX2+Pb3+ff3+ff4+fj5\n"
            + "+vn5+vr6+/v7/Pz8/Pz8/f39/v7+/v//////////////////////////////////////////////\n"
            + "////////////////////////////////////////////////////////////////////////////\n"
            + "////////////////////////////////////////////////////////////////////////////\n"
            + "////////////////////////////////////////////////////////////////////////////\n"
            + "////////////////////////////////////////////////////////////////////////////\n"
            + "////////////////////////////////////////////////////////////////////////////\n"
            + "/////////////////////////////////////////////////////yH5BAEKAP8ALAAAAAByAE4A\n"
            + "AAj+AAEIHEiwoMGDCBMqXMiwocOHECNKnEixosWLGDNq3Mixo8ePIEOKHEmypMmTKFOqXMmypcuX\n"
            + "MGPKnEmzps2XKJxwAeNGjk84ZcBcAeLgpkogXOQgWsq0KVM+aaR0MDrSgZM6TrNqRdQHTA2qH5Ho\n"
            + "2Uo2q6A0U8FmLLGmrNusfZyovTiEz9u7TtMUnStxyqCyc5rAcLGhMAkYP664fcOCL8QxZPv8ALGw\n"
            + "QYotZAM1dszQy9Y+NApArGBla6ASnBUi+ZuViQKKKPpofbM3dUEWgLTSuBgBc9YyNS1wGE6cAAAM\n"
            + "xIkPcDDWaR8NAMgaJNOnuvU+Zgok0boEwIPkwyH+BKAAfsPIQ07jICCSNQgAxVkrCJROcMVWHQAI\n"
            + "MMnKx0EF2U3dAUALWXURkhJZ2QAAVk31cUEHgmSVwkD0DZSGVmkMtIAYWXkBgA1ZAdEAgEwVEpJd\n"
            + "ToHQASFOuQdZiwRVCIB9WuE3kAQkLtVHBxf8BkARWSnxEYJOifFeVh50kFtTajQQ41YEXZhVhgWB\n"
            + "6JSH2zXlBwAoZLXHR0o5lcOCTkFxpFMTPqnVQDrcZ5ABajiFhwMihPhfkB0RiaYDSzLVAgDNMaXG\n"
            + "AQVV+AaGCKWQFRIHxHElAFRkhUdHYTpVARBZgdClUzIYRF+bNSLUgKNNkQFAlkzVAUAOWgmpkZ7+\n"
            + "TX1xJlNoAOBEfJ5CCcChWb2hkA9OyQEADE7xMaxWk2pUaVNJALAsIs26UeZB0oGalY0I1ekUCiBk\n"
            + "FUO3rWZ0q1Y8AACHUzsAgIdTCua6Jq9O+apQBYs2kNUQG2w150UO2LGVgjkiAgMAKDI1sLvXurnQ\n"
            + "F05dAQDDTU0BQMBMSWzRFGQN7G9TKXSQ1QfUbgVvU/IuZIRTWACghVMSQ5yVHrVJ1G/G0Tl1QgxZ\n"
            + "mYfwXdgqxINTYADQBNAPk2XxRONuNXCmODulc6F4IZIsQz83FfTQVhe9lR4VsUcz0zmHjBcgDlXN\n"
            + "1NVEu9yrRSM7NTBrTI3QdFNPqwmXVlE0ZPb+Umg3xYXWWhFhkddaDbxuUzA4kBUJYmdFhlbGMrRf\n"
            + "UymrjUjLImPUNlPpBjwDoG437lQJcDflqkJosAxA6hEjQJbgFxHuVLlsiElmU2Pu3BQAj0u6UI9O\n"
            + "AUGvUzrkO5tGmyNiprRNmVlGkaLvTnq4CSnalCAdmJAVCtoHrpHstAKAcVNxHIBEprozJVDvciqE\n"
            + "6lJtDOgU18SuvVHyH9SQlQkrspv+UgKZHp4OMiKnhAEAk2MKHACwN6bA7ntaQQHBOAWAO6THSXZz\n"
            + "ykDY15SpFUQGIVpAwBxmOUSU7H7tMVeREACrpbSLQroCgACdcrqBjMop8dtUU2pgPKc8cCP+4EME\n"
            + "GhCwhKyIwAF+cI58YLimDSLLIA1EhMOgMD/5OYUOILGgU0SgJKd0BwutIdR8YijD0jGlhhrIyh8c\n"
            + "kEanjAEARfQhSILoAwBIqSkVYE5WOjXGJg6kdllRlUAYMIesSOxkTRkEC+50PZEY4oLWYoqZktYU\n"
            + "PspoRlsR3AQ4JCf/BBIAIHTKE0QSAhiY8pQRAIAKTnnKBKhwjzXz40C64JNa+sQLEeBkIvEjAlaa\n"
            + "MgMCSIEvX1CTDgRCKz4wgEU0EKesZME2B9FBIbSyhSVGxAA02MoCoXmQ1WxFCKl0iAFE0MxexYyb\n"
            + "BPHmVppgggXM6waFFNk50ZnOPm1lC0d7gMEMeoADGNygCRRzChzmSU+CsCBQUXPLIFJW0IU4oAxm\n"
            + "TOj8gNBQh9SAQRJt0BUIWtGEEOENEZJoHrCQlo5GBAVZSENEJRUGInDUpA/pABCm0AUwkEENZwAD\n"
            + "GKrgBAnC9KdADapQh0rUohr1qEhNqlKXytSmOvWpHQkIADs=";
}
