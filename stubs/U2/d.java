// Stand-in for an obfuscated internal logger type (U2.d); the card error classes name it as a type only.
package U2;

public class d {
}
