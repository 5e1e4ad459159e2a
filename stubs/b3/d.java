// Stand-in for an obfuscated database handle (b3.d); MultiEventAdapter passes it to a query function.
package b3;

public class d {
}
