// Stand-in for an obfuscated payload type (T1.c_2); named as a type only.
package T1;

public class c_2 {
}
