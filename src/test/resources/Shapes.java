/**
 * Sample Java class that Capture.sample reads as text and the emitter tests translate into
 * JavaScript and Python. Its members cover the constructs the tests look for: a super call, fields
 * and same-named parameters or locals, casts, a descending loop, string, Map, Set and List calls,
 * a switch inside a loop, and a multi-catch. It names Base, Map, List and others without imports,
 * so it is only ever used as input text.
 */
public class Shapes extends Base {
    private String name;
    private int count;
    private int sides = 4;

    public Shapes(String name) {
        super(name);
        this.name = name;
    }

    /**
     * The parameter sides has the same name as a field, so it must stay a plain name without this
     * or self.
     */
    public String describe(int sides) {
        String text = String.format("%s has %d", name, sides);
        return text;
    }

    public double root(double value) {
        return Math.sqrt(value);
    }

    public double half(int n) {
        return (double) n / 2;
    }

    public String label(Object o) {
        return (String) o;
    }

    public int down(int start) {
        int acc = 0;
        // A test expects j > 0 with j-- to become range(start, 0, -1), which stops before 0.
        for (int j = start; j > 0; j--) {
            acc = acc + 1;
        }
        return acc;
    }

    // name in a comment
    public String tag(Map<String, List<Integer>> groups, int n) {
        // A local named count, and the words name and true inside a string, must be left as they
        // are.
        String count = "name: true";
        int trueCount = groups.size() + n;
        return count + name + trueCount;
    }

    public boolean check(String word, int at) {
        // With no spaces around && and !, the operators must be found without whitespace around
        // them.
        boolean ok = at > 0&&!word.isEmpty();
        // Nested casts: each one applies only to its own operand.
        int cut = (int) 7.9 + (int) ((int) 2.5 + 0.9);
        String part = word.substring(at, 3);
        char first = word.charAt(at);
        int order = word.compareTo(part);
        String dashed = word.replaceAll("[0-9]", "-");
        return ok && word.matches("b.x");
    }

    public void again() {
        // A call ending with a semicolon is a statement inside the body, not a method declaration.
        describe(4);
    }

    public static void main(String[] args) {
        Shapes box = new Shapes("box");
        String price = "9$";
        System.out.println(price.replace("$", "USD "));
        var parts = "a  b".split("\\s+");
        var prices = Map.of("tea", "$2");
        int total = 0;
        for (int i = 0; i < 3; i++) {
            total = total + i;
        }
        List<String> names = new ArrayList<>();
        names.add("box");
        Map<String, Integer> stock = new HashMap<>();
        for (int v : stock.values()) {
            total = total + v;
        }
        for (int k = 0; k < 3; k++) {
            switch (k) {
                case 1:
                    total = total + 1;
                    // This break leaves the switch and is dropped in Python. The loop's break
                    // below stays.
                    break;
                default:
                    total = total + 2;
            }
            if (total > 4) {
                break;
            }
        }
        stock.put("tea", 2);
        String key = "tea";
        System.out.println(stock.get(key));
        stock.remove(key);
        Set<String> seen = new HashSet<>();
        seen.add("box");
        System.out.println(seen.contains("box") && stock.isEmpty());
        Arrays.sort(parts);
        try {
            System.out.println(box.tag(new HashMap<>(), 1));
        } catch (IllegalStateException | NumberFormatException e) {
            System.out.println(total);
        }
    }
}
