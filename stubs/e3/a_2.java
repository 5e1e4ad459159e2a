// Stand-in for an obfuscated template container type (e3.a_2); the card error classes name it as a type only.
package e3;

public class a_2 {
}
